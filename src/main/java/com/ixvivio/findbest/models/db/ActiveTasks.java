package com.ixvivio.findbest.models.db;

import io.realm.RealmObject;

public class ActiveTasks extends RealmObject {
	private String id;
	private String name;
	private String icon;
	private String description;
	private String searchRequest;
	private String reviewWords;
	private String reviewWish;
	private String priceOneInstallEmployer;
	private boolean goodReviewTop;
	private boolean open3Day;
	private boolean isTaskFinished;
	private boolean withReview;
	private String bundle;

	public ActiveTasks() {
	}

	public ActiveTasks(String bundle, String name, String icon, String description, String id, String searchRequest,
						boolean goodReviewTop, boolean open3Day, boolean withReview,
						String reviewWords, String reviewWish, String priceOneInstallEmployer, boolean isTaskFinished) {
		this.name = name;
		this.icon = icon;
		this.description = description;
		this.id = id;
		this.bundle = bundle;
		this.searchRequest = searchRequest;
		this.goodReviewTop = goodReviewTop;
		this.open3Day = open3Day;
		this.withReview = withReview;
		this.reviewWords = reviewWords;
		this.reviewWish = reviewWish;
		this.priceOneInstallEmployer = priceOneInstallEmployer;
		this.isTaskFinished = isTaskFinished;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSearchRequest() {
		return searchRequest;
	}

	public void setSearchRequest(String searchRequest) {
		this.searchRequest = searchRequest;
	}

	public boolean isGoodReviewTop() {
		return goodReviewTop;
	}

	public void setGoodReviewTop(boolean goodReviewTop) {
		this.goodReviewTop = goodReviewTop;
	}

	public boolean isOpen3Day() {
		return open3Day;
	}

	public void setOpen3Day(boolean open3Day) {
		this.open3Day = open3Day;
	}

	public boolean isWithReview() {
		return withReview;
	}

	public void setWithReview(boolean withReview) {
		this.withReview = withReview;
	}

	public String getReviewWords() {
		return reviewWords;
	}

	public void setReviewWords(String reviewWords) {
		this.reviewWords = reviewWords;
	}

	public String getReviewWish() {
		return reviewWish;
	}

	public void setReviewWish(String reviewWish) {
		this.reviewWish = reviewWish;
	}

	public String getPriceOneInstallEmployer() {
		return priceOneInstallEmployer;
	}

	public void setPriceOneInstallEmployer(String priceOneInstallEmployer) {
		this.priceOneInstallEmployer = priceOneInstallEmployer;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public boolean isTaskFinished() {
		return isTaskFinished;
	}

	public void setTaskFinished(boolean taskFinished) {
		isTaskFinished = taskFinished;
	}
}
