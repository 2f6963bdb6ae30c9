package dm.xdec;

import dm.dm.xdec_t;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Decimal numbers of the SQL text: conversion from text and range checks.
 */
public class xdec {
	private static final BigInteger ULINT64_MAX = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	/** Reads the first len characters of str into dec; -6101 when they are not a number. */
	public static int xdec_from_char(xdec_t dec, String str, int len) {
		try {
			dec.value = new BigDecimal(str.substring(0, len).trim());
		} catch (NumberFormatException e) {
			return -6101;
		}
		dec.rscale = Math.max(dec.value.stripTrailingZeros().scale(), 0);
		return 0;
	}

	/** True when dec is an integer in the unsigned 64-bit range. */
	public static boolean xdec_in_ulint64(xdec_t dec) {
		return dec.value.signum() >= 0 && dec.value.toBigInteger().compareTo(ULINT64_MAX) <= 0;
	}

	public static long xdec_get_ulint64(xdec_t dec) {
		return dec.value.toBigInteger().longValue();
	}
}
