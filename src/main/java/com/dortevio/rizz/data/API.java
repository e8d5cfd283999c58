/*
 * Declares public class API, which has no fields, constructors or methods.
 */
package com.dortevio.rizz.data;

public class API {
}
