package com.telrevo.qltv.personal.model;

import java.util.List;

/**
 * 收藏：新闻、图片、视频三组及各组条数
 */
public class NewCollectedNewsModel {

	private List<CollectedNewsModel> normal;
	private List<CollectedNewsModel> image;
	private List<CollectedNewsModel> video;
	private Count count;

	public List<CollectedNewsModel> getNormal() {
		return normal;
	}

	public List<CollectedNewsModel> getImage() {
		return image;
	}

	public List<CollectedNewsModel> getVideo() {
		return video;
	}

	public Count getCount() {
		return count;
	}

	public static class Count {

		private String normal;
		private String image;
		private String video;

		public String getNormal() {
			return normal;
		}

		public String getImage() {
			return image;
		}

		public String getVideo() {
			return video;
		}
	}
}
