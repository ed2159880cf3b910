package com.eldanex.commerce.bean;

/**
 * A name/value pair, e.g. one parameter of a payment signature.
 */
public class BaseNameValuePair {

	private final String name;
	private final String value;

	public BaseNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
