/*
 * Holds one order's fields and lets Android pass it between components as a Parcel. writeToParcel
 * flattens the fields, and the protected constructor, reached through CREATOR, reads them back in
 * the same sequence. isPay derives the paid state from the status code.
 */
package com.mitara.app.struck2.bean.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhaFeiOrder implements Parcelable {
    public String orderId;
    public String carId;
    public String roleid;
    public double money;
    public int status;

    /**
     * Only status 1 counts as paid; 0, 2 or any other code returns false.
     */
    public boolean isPay(){
        return status == 1;
    }
    public String item;
    public String remark;
    public String ourstream;
    public String payType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, or
        // values shift into the wrong fields on the receiving side.
        dest.writeString(this.orderId);
        dest.writeString(this.carId);
        dest.writeString(this.roleid);
        dest.writeDouble(this.money);
        dest.writeInt(this.status);
        dest.writeString(this.item);
        dest.writeString(this.remark);
        dest.writeString(this.ourstream);
        dest.writeString(this.payType);
    }

    public ZhaFeiOrder() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: money as a double, status as an int, and the
     * rest as strings that round-trip null as null.
     */
    protected ZhaFeiOrder(Parcel in) {
        this.orderId = in.readString();
        this.carId = in.readString();
        this.roleid = in.readString();
        this.money = in.readDouble();
        this.status = in.readInt();
        this.item = in.readString();
        this.remark = in.readString();
        this.ourstream = in.readString();
        this.payType = in.readString();
    }

    /**
     * Android uses this static field to rebuild single instances and arrays of them when
     * unparcelling.
     */
    public static final Parcelable.Creator<ZhaFeiOrder> CREATOR = new Parcelable.Creator<ZhaFeiOrder>() {
        @Override
        public ZhaFeiOrder createFromParcel(Parcel source) {
            return new ZhaFeiOrder(source);
        }

        @Override
        public ZhaFeiOrder[] newArray(int size) {
            return new ZhaFeiOrder[size];
        }
    };
}
