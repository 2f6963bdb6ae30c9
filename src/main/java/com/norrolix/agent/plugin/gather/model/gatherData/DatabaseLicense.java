/*
 * Licence details for a database server, with getSummary giving a one-line text of the customer
 * and the expiry.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;

public class DatabaseLicense implements Serializable {
	private static final long serialVersionUID = 6493717168244107516L;
	public String seriesNo;
	public String serverSeries;
	public String expiredDate;
	public String authorizedCustomer;
	public long authorizedUserNumber;
	public long concurrencyUserNumber;
	public int liveDays;

	/**
	 * A null customer prints as "null". An empty or missing expiredDate is replaced by the
	 * permanent-validity label after " ~ ".
	 */
	public String getSummary() {
		return new StringBuilder(String.valueOf(authorizedCustomer)).append(" ~ ")
				.append(CStringUtil.isEmpty(expiredDate) ? "永久有效" : expiredDate).toString();
	}
}
