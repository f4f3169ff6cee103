package com.evvolio.manager.slidingmenu;

/**
 * The sliding menu that SlidingActivityBase returns. Nothing in the app builds one or calls a
 * member of it.
 */
public class SlidingMenu {
}
