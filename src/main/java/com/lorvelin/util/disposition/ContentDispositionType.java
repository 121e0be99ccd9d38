/*
 * Provides the two Content-Disposition types; toString returns the lowercase header token instead
 * of the constant name.
 */
package com.lorvelin.util.disposition;

public enum ContentDispositionType {
	ATTACHMENT("attachment"),
	INLINE("inline");
	
	private final String stringValue;
	
	private ContentDispositionType(String value) {
        this.stringValue = value;        
    }

	@Override
	public String toString() {
		return stringValue;
	}
	
	
}
