/*
 * Pairs a header name with its position. Both are given to the only constructor and can be changed
 * afterwards through the setters.
 */
package com.garvono.dongdong.data;

public class Titlemodel {
	private int HeaderPositions;
	private String HeaderNames;
	
	public Titlemodel(int headerPositions,String headnames) {
		this.HeaderPositions = headerPositions;
		this.HeaderNames = headnames;
		
	}
	
	public int getHeaderPositions() {
		return HeaderPositions;
	}
	public void setHeaderPositions(int headerPositions) {
		HeaderPositions = headerPositions;
	}
	public String getHeaderNames() {
		return HeaderNames;
	}
	public void setHeaderNames(String headerNames) {
		HeaderNames = headerNames;
	}
	
	
}
