/*
 * Prints the java.ext.dirs system property, or an empty line when it is unset.
 */
package com.norrolix.agent.share;

public class PrintJavaExtDir {
	
	public static void main(String args[]){
		System.out.println(System.getProperty("java.ext.dirs", ""));
	}

}
