package com.fenbetia;

/**
 * How far a type is to be seen, for {@link Access}.
 */
public enum Visibility {
	PUBLIC,
	NONE
}
