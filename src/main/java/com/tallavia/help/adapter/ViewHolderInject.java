/*
 * Row binding hook: loadData must be implemented, while update and refresh do nothing unless
 * overridden.
 */
package com.tallavia.help.adapter;

public abstract class ViewHolderInject<T> {

	public abstract void loadData(T value,int position);
	
	public void update(T value,int position){
		
	}
	
	public void refresh(T value,int position){
		
	}
	
}
