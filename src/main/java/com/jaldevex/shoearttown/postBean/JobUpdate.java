/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jaldevex.shoearttown.postBean;

public class JobUpdate {
}
