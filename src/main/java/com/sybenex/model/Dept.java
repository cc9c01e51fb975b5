/*
 * Empty Serializable type with no fields or methods.
 */
package com.sybenex.model;

import java.io.Serializable;

public class Dept implements Serializable{

}
