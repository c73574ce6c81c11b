/*
 * Holds an invoice choice. The client builds it from category, title and content, sets the tax
 * number separately, and gets the id only from a parcel. It travels between screens as a
 * Parcelable whose write and read sequences must match field for field.
 */
package com.melrolio.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The invoice of an order. category 0 asks for none, 1 is a personal invoice, any other value a
 * company one; identification is the company's tax number.
 */
public class Receipt implements Parcelable {
    private int id;
    private int category;
    private String title;
    private String content;
    private String identification;

    /**
     * Leaves id at 0 and identification at null. Only the parcel creator fills id.
     */
    public Receipt(int category, String title, String content) {
        this.category = category;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is category, title, content, id, identification, and createFromParcel
        // reads the same five in the same order. A new field must be added at the same position in
        // both.
        dest.writeInt(category);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(id);
        dest.writeString(identification);
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right. The int and the two strings are
            // therefore read as category, title, content, before id and identification.
            Receipt receipt = new Receipt(source.readInt(), source.readString(), source.readString());
            receipt.id = source.readInt();
            receipt.identification = source.readString();
            return receipt;
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
