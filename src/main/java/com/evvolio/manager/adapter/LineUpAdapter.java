/*
 * Declares an empty class with no fields or methods.
 */
package com.evvolio.manager.adapter;

public class LineUpAdapter
{
}
