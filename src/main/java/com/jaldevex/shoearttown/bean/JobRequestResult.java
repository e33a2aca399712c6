/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.jaldevex.shoearttown.bean;

public class JobRequestResult {
}
