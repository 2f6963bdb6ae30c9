/*
 * Pairs a byte value with a byte carry in two public fields.
 */
package dm.xdec;

/*for xdec_valid*/
public class xdec_calc_t  {
    public byte	value;
    public byte	carry;
}
