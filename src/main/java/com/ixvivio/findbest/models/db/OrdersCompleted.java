package com.ixvivio.findbest.models.db;

import io.realm.RealmObject;

public class OrdersCompleted extends RealmObject {
    private String orderId;
    private boolean searchInstallCompleted;
    private boolean start15secCompleted;
    private boolean writeReviewCompleted;
    private boolean likeReviewsCompleted;
    private boolean startThirdDayCompleted;
    private Long date;

    public OrdersCompleted(){}

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrdersCompleted(String orderId, boolean searchInstallCompleted, boolean start15secCompleted, boolean writeReviewCompleted, boolean likeReviewsCompleted, boolean startThirdDayCompleted, Long date) {
        this.searchInstallCompleted = searchInstallCompleted;
        this.start15secCompleted = start15secCompleted;
        this.writeReviewCompleted = writeReviewCompleted;
        this.likeReviewsCompleted = likeReviewsCompleted;
        this.startThirdDayCompleted = startThirdDayCompleted;
        this.orderId = orderId;
        this.date = date;
    }

    public void setSearchInstallCompleted(boolean searchInstallCompleted) {
        this.searchInstallCompleted = searchInstallCompleted;
    }

    public void setStart15secCompleted(boolean start15secCompleted) {
        this.start15secCompleted = start15secCompleted;
    }

    public void setWriteReviewCompleted(boolean writeReviewCompleted) {
        this.writeReviewCompleted = writeReviewCompleted;
    }

    public void setLikeReviewsCompleted(boolean likeReviewsCompleted) {
        this.likeReviewsCompleted = likeReviewsCompleted;
    }

    public void setStartThirdDayCompleted(boolean startThirdDayCompleted) {
        this.startThirdDayCompleted = startThirdDayCompleted;
    }

    public boolean isSearchInstallCompleted() {
        return searchInstallCompleted;
    }

    public boolean isStart15secCompleted() {
        return start15secCompleted;
    }

    public boolean isWriteReviewCompleted() {
        return writeReviewCompleted;
    }

    public boolean isLikeReviewsCompleted() {
        return likeReviewsCompleted;
    }

    public boolean isStartThirdDayCompleted() {
        return startThirdDayCompleted;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
