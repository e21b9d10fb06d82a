/*
 * Empty class with no fields or methods.
 */
package com.baidu.idl.stu;

public class Placeholder {
}
