package com.fenvovel.user;

import com.fenvovel.user.vo.Profile;

/**
 * <code>Profile</code> with synchronization ID, checksum and record status.
 *
 */
class ROProfile extends Profile
{
   /**
    * The accessors below are public, unlike in ROItem and ROMarker. The class is package-private,
    * though, so outside code cannot name ROProfile to reach them.
    */
   private String syncId;
   private String checksum;
   private RecordStatus status;

   public ROProfile()
   {
   }

   /**
    * Returns synchronization ID.
    */
   public String getSyncId()
   {
      return syncId;
   }

   /**
    * Sets synchronization ID.
    *
    * @param syncId the synchronization ID.
    */
   public void setSyncId(String syncId)
   {
      this.syncId = syncId;
   }

   /**
    * Returns checksum.
    */
   public String getChecksum()
   {
      return checksum;
   }

   /**
    * Sets checksum.
    *
    * @param checksum the checksum.
    */
   public void setChecksum(String checksum)
   {
      this.checksum = checksum;
   }

   /**
    * Returns the status of the record.
    *
    * @return the status.
    */
   public RecordStatus getStatus()
   {
      return status;
   }

   /**
    * Sets the status of the record.
    *
    * @param status the status.
    */
   public void setStatus(RecordStatus status)
   {
      this.status = status;
   }
}
