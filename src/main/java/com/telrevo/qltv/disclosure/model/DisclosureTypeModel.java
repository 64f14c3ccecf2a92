package com.telrevo.qltv.disclosure.model;

/**
 * A submission channel; the ask screen only keeps an empty list of them.
 */
public class DisclosureTypeModel {
}
