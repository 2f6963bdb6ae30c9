package dm.dm;

import java.math.BigDecimal;

/**
 * A decimal number: its value and the digits after the point.
 */
public class xdec_t {
	public int rscale;
	public BigDecimal value;
}
