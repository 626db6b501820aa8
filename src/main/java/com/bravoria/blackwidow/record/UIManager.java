package com.bravoria.blackwidow.record;

import java.net.URL;

/**
 * This class holds the settings of the recorder and of the browser
 */
public class UIManager {
	private static UIManager uiManager;
	private boolean application = false;
	private boolean imageAnimation = true;
	private boolean visual = true;
	private URL baseUrl;

private UIManager() {
	super();
}
public static synchronized UIManager getInstance() {
	if (uiManager == null)
		uiManager = new UIManager();
	return uiManager;
}
public boolean isApplication() {
	return application;
}
/**
 * True for the user agent of Microsoft Internet Explorer
 */
public boolean isMicrosoftIE(String userAgent) {
	return userAgent != null && userAgent.indexOf("MSIE") >= 0;
}
public void setApplication(boolean p) {
	application = p;
}
public void setBaseUrl(URL p) {
	baseUrl = p;
}
/**
 * The browser sends the given user agent; an empty one keeps the default
 */
public void setBrowserProperties(String userAgent) {
	if (userAgent != null && userAgent.length() > 0)
		System.setProperty("http.agent", userAgent);
}
public void setImageAnimation(boolean p) {
	imageAnimation = p;
}
public void setVisual(boolean p) {
	visual = p;
}
}
