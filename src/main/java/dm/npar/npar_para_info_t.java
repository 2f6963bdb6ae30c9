/*
 * Pairs an int type code with an untyped data object. It has no decode.
 */
package dm.npar;

import dm.OMG;

public class npar_para_info_t extends OMG 
{
	public int  type;
	public Object data;
}
