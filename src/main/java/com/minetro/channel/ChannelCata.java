package com.minetro.channel;

/**
 * A category of the channel lists: its id (matched against a channel's category string), its
 * name and its marker string "own" (#, &, @).
 */
public class ChannelCata {
	private String id = "";
	private String name = "";
	private String own = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwn(String own) {
		this.own = own;
	}
}
