/*
 * Pairs a key string with one of eight ValueType tags; both fields stay public and assignable.
 */
package net.quabeto.zenrin.nw.android2.util;

public class TypedKey {
	
	public enum ValueType{
	    BOOLEAN,
	    INT,
	    LONG,
	    DOUBLE,
	    STRING,
	    JSON,
	    JSON_ARRAY,
	    OBJECT
	}
	
	public String key;
	public ValueType type;
	public TypedKey(String key, ValueType type){
		this.key=key;
		this.type=type;
	}

}
