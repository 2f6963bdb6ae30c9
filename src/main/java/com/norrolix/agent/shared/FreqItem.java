/*
 * Wraps a Freq as a configuration item with optional min and max bounds on its first element.
 * Reading takes the value field of a config line, decrypts it with the item's engine and parses it
 * with Freq's String constructor. get reverses this: it prints the Freq array, encrypts it and
 * formats a single line, so both directions pass through the bracketed text form. checkValue then
 * enforces nullability and the bounds.
 */
package com.norrolix.agent.shared;

import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.config.Config;

import java.util.ArrayList;
import java.util.List;

public class FreqItem extends Config.Item<Freq> {
	private static final long serialVersionUID = -5450362075028315179L;

	public Integer min;
	public Integer max;
	
	public FreqItem() {
	}
	
	public FreqItem(Config config, String group, String name, int[] value, Integer min, Integer max, boolean nullable, String desc) {
		super(config, group, name, new Freq(value), null, null, null, nullable, null, null, null, null, desc);
		this.min = min;
		this.max = max;
	}
	
	public FreqItem(Config config, String group, String name, int[] value, Integer min, Integer max, boolean nullable, Integer iinfo, String desc) {
		super(config, group, name, new Freq(value), null, null, null, nullable, null, null, iinfo, null, desc);
		this.min = min;
		this.max = max;
	}
	
	/**
	 * The base fields are copied first, then the bounds; the cast throws ClassCastException if the
	 * source isn't a FreqItem.
	 */
	public void reset(Config.Item<Freq> item) {
		super.reset(item);
		this.min = ((FreqItem)item).min;
		this.max = ((FreqItem)item).max;
	}
	
	/**
	 * The copy is built by reset, so it shares whatever the base reset and the bound fields share.
	 */
	public FreqItem clone() {
		FreqItem item = new FreqItem();
		item.reset(this);
		return item;
	}
	
	/**
	 * A cursor starting at -1 walks from index 0 to the last line until no non-empty line comes
	 * back. Each line whose first field matches the name, ignoring case, replaces the value, so
	 * the last match wins.
	 */
	public void set(List<String> configLines) {
		Config.Line current = new Config.Line(-1);
        String configLine = Config.nextConfigLine(configLines, 0, configLines.size() - 1, current);
        while (CStringUtil.isNotEmpty(configLine)) {
        	String[] nevd = Config.splitConfigLine(configLine);
        	if (CStringUtil.equalsIgnoreCase(this.name, nevd[0])) {
        		String value = this.config.decrypt(nevd[2], this.engine);
        		this.value = new Freq(value);
        	}
            
            configLine = Config.nextConfigLine(configLines, 0, configLines.size() - 1, current);
        }
	}
	
	/**
	 * Only the next line in the given range is read, and its third field is used without checking
	 * the name.
	 */
	public void set(List<String> configLines, int start, int end, Config.Line current) {
		String configLine = Config.nextConfigLine(configLines, start, end, current);
		String[] nevd = Config.splitConfigLine(configLine);
		String value = this.config.decrypt(nevd[2], this.engine);
		this.value = new Freq(value);
	}
	
	public List<String> get(String... excludes) {
		List<String> configLines = new ArrayList<String>();
		
		String value = this.value.toString();
		value = this.config.encrypt(value, this.engine);
		configLines.add(format(this.name, this.engine, value, this.desc));
		
		return configLines;
	}
	
	public void checkValue() {
		// A value that is missing or has an empty array fails only when the item isn't nullable.
		if (this.value == null || this.value.freqs.length == 0) {
			if (!this.nullable)
				throw new RuntimeException("check value fail: can not be null");
		} else {
			// Bounds apply only when the first element is positive, so once (-1) and disabled (0)
			// always pass; with min 10, [5] throws while [0] passes.
			if (this.min != null && this.value.freqs.length > 0 && this.value.freqs[0] > 0 && this.value.freqs[0] < this.min)
				throw new RuntimeException("check value fail: less than min value");
			if (this.max != null && this.value.freqs.length > 0 && this.value.freqs[0] > 0 && this.value.freqs[0] > this.max)
				throw new RuntimeException("check value fail: more than max value");
		}
	}
}
