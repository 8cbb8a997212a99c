/*
 * Response to setting contacts that carries only the base response fields. Its Parcel constructor
 * and CREATOR let it be rebuilt from a Parcel written by the inherited writeToParcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Set my contacts API response.
 *
 */
public class SetMyContactResponse extends BaseServiceResponse
{

  public SetMyContactResponse()
  {
  }

  protected SetMyContactResponse(Parcel in)
  {
    super(in);
  }

  public static final Parcelable.Creator<SetMyContactResponse> CREATOR = new Parcelable.Creator<SetMyContactResponse>()
  {
    @Override
    public SetMyContactResponse createFromParcel(Parcel source)
    {
      return new SetMyContactResponse(source);
    }

    @Override
    public SetMyContactResponse[] newArray(int size)
    {
      return new SetMyContactResponse[size];
    }
  };
}
