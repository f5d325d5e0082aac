package com.dorrobex.moduleFileScan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

}
