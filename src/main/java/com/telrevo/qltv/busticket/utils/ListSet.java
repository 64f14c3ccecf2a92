package com.telrevo.qltv.busticket.utils;

import java.util.LinkedHashSet;

/**
 * A set that keeps its values in the order they were first added, without repeats.
 */
public class ListSet<E> extends LinkedHashSet<E> {
}
