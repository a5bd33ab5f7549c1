/*
 * Declares no fields or methods, so it carries no data.
 */
package com.garterix.kfqyapp.bean;

public class IndustryBean {
}
