/*
 * Stand-in for the IronSource ad SDK's placement; the stand-in SDK hands none out.
 */
package com.ironsource.mediationsdk.model;

/**
 * Empty here; IronSource's Placement carries a reward name and amount.
 */
public class Placement {
}
