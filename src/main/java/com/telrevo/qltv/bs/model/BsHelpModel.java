package com.telrevo.qltv.bs.model;

/**
 * An entry of the help list; the list shows no field of it.
 */
public class BsHelpModel {
}
