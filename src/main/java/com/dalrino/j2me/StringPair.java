package com.dalrino.j2me;

/**
 * The current result as the blog form uses it: first is the recognised text (the keyword),
 * second its translation (the default subject).
 */
public final class StringPair {

	public String first;
	public String second;

	public StringPair(CharGridItem trb) {
		this.first = trb.text;
		this.second = trb.translation;
	}
}
