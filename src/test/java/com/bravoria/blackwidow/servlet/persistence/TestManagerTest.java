/*
 * Checks that new scenario and test titles never reuse a title already present in the test
 * documents.
 */
package com.bravoria.blackwidow.servlet.persistence;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules of the test documents that the test pages rest on.
 */
public class TestManagerTest {

    @Test
    public void newScenarioTitleIsUnused() throws Exception {
        TestManager manager = new TestManager(Files.createTempDirectory("tests").toFile());
        manager.createDefaultTest().writeDocument();
        manager.addTest("Test1.xml");
        manager.addScenario("Test1.xml", "Scenario3");
        manager.addScenario("Test1.xml", "Scenario2");

        // Scenario2 and Scenario3 exist, so the generated title must be Scenario4.
        assertEquals("Scenario4", manager.genScenarioTitle("Test1.xml"));
        // Test1.xml is taken, so a new default test gets Test2.xml.
        assertEquals("Test2.xml", manager.createDefaultTest().getTitle());
    }
}
