/*
 * Serializable record of one image: its id, file path and description.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

public class ImageList implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				id;
	public String				discription;
	public String				path;

	public ImageList() {
	}

	/**
	 * The arguments run id, path, description, which differs from the order the fields are
	 * declared in.
	 */
	public ImageList(String id, String path, String discription) {
		super();
		this.id = id;
		this.path = path;
		this.discription = discription;
	}

	@Override
	public String toString() {

		return "ImageList [id=" + id + ", path=" + path + ", discription=" + discription + "]";
	}

}
