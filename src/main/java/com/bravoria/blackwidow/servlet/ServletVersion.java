package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.test.BlackIce;

/**
 * This class represents the version of this product.
 *
 */
public class ServletVersion {
	// versioning attributes
	static int		majorVersion		= 1;
	/** The <code>minorVersion</code>.
	 */
	static int 		minorVersion		= 0;
	static String	product			= "SiteLoad(tm)";
	static String	release 	= "Final";
	static String 	build		= "123";
	/**
	 * This is built once at class initialisation, so it must stay below the fields it reads.
	 * Declared above them, it would use 0 and null instead. With these values the middle reads
	 * "1.0 Final (Build 123)". The "<br>" means it is meant for HTML output.
	 */
	static String	version	=
		"Rational " + product
		+" "+majorVersion+"."+minorVersion+" "+release
		+" (Build "+build+")"+"<br>"+BlackIce.getValue()+" virtual tester license";

	/**
	 * Returns a String representation of this objects build number.
	 * @return java.lang.String
	 */
	public String getBuild() {
		return build;
	}

	/**
	 * Returns this object's major version
	 * @return int
	 */
	public int getMajorVersion() {
		return majorVersion;
	}

	/**
	 * Returns this object's minor version
	 * @return int
	 */
	public int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * Returns a String representation of this objects product name
	 * @return java.lang.String
	 */
	public String getProductName() {
		return product;
	}

	/**
	 * Returns a String representation of this objects release number
	 * @return java.lang.String
	 */
	public String getRelease() {
		return release;
	}

	/**
	 * Returns a String representation of this objects version information
	 * @return java.lang.String
	 */
	public String getVersion() {
		return version;
	}
}
