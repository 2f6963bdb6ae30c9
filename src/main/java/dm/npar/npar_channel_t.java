/*
 * Data-only holder for a backup channel: id, device type, format, path, piece size, and read and
 * write speeds.
 */
package dm.npar;

import dm.OMG;

public class npar_channel_t extends OMG
{
	public int		id;
	public String	device_type;
	public String	format;
	public String	path;
	public long		maxpiecesize;
	public long		read_speed;
	public long		write_speed;
}
