/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.jaldevex.shoearttown.bean;

public class EntRequestResult {
}
