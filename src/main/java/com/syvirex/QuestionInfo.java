/*
 * Data holder for one question row: text, answer, image names, points, level and two solved flags,
 * each with a getter and setter. The constructor is package-private and empty, so instances are
 * built inside com.syvirex and filled one field at a time.
 */
package com.syvirex;

public class QuestionInfo {


    private String description;
    /**
     * Image name that callers turn into a drawable id through Util.INSTANCE.getDrawableIdForImage.
     */
    private String answerImage;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private String level;

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    public String getAnswerDescription() {
        return answerDescription;
    }

    public void setAnswerDescription(String answerDescription) {
        this.answerDescription = answerDescription;
    }

    private String answerDescription;
    /**
     * Stored as an int, not a boolean. getSolved and isSolved both return this same value.
     */
    private int solved;

    public int getSolved() {
        return solved;
    }

    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    QuestionInfo(){
        //default constructor
    }
    /**
     * Used as the key for DatabaseAccess.getQuestion and getHintsForQuestion.
     */
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    private int points;

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    /**
     * Comma-separated image names; callers split on "," and use the first piece as the question
     * image.
     */
    private String imageList;

    public int isSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    private String formation;

    public String getInputLetters() {
        return inputLetters;
    }

    public void setInputLetters(String inputLetters) {
        this.inputLetters = inputLetters;
    }

    private String inputLetters;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    private String symbol;

    public int getNotificationSolved() {
        return notificationSolved;
    }

    public void setNotificationSolved(int notificationSolved) {
        this.notificationSolved = notificationSolved;
    }

    /**
     * Kept apart from solved; DatabaseAccess.updateNotificationSolved is used instead of
     * updateSolved when the question was reached through a push notification.
     */
    private int notificationSolved;





}
