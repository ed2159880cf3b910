/*
 * Holds one success flag, fixed by the constructor.
 */
package com.eldanex.commerce.bean;

public class ConformAchorRes {
	public boolean isConformAchorSuccess;

	public ConformAchorRes(boolean isConformAchorSuccess) {
		this.isConformAchorSuccess = isConformAchorSuccess;
	}
	
	
}
