package com.fenvovel.user;

import com.fenvovel.user.vo.Marker;

/**
 * <code>Marker</code> with synchronization ID, checksum and record status.
 *
 */
class ROMarker extends Marker
{
   /**
    * Same record fields as ROItem, but without an isNotSynced check; syncId is only stored and
    * returned here.
    */
   private String syncId;
   private String checksum;
   private RecordStatus status;
   
   /**
    * Public, but the class is package-private, so only code in com.fenvovel.user can call it.
    */
   public ROMarker()
   {
   }

   /**
    * Returns synchronization ID.
    */
   String getSyncId()
   {
      return syncId;
   }

   /**
    * Sets synchronization ID.
    *
    * @param syncId The synchronization ID.
    */
   void setSyncId(String syncId)
   {
      this.syncId = syncId;
   }

   /**
    * Returns checksum.
    */
   String getChecksum()
   {
      return checksum;
   }

   /**
    * Sets checksum.
    *
    * @param checksum The checksum.
    */
   void setChecksum(String checksum)
   {
      this.checksum = checksum;
   }

   /**
    * Returns the status of the record.
    *
    * @return The status.
    */
   RecordStatus getStatus()
   {
      return status;
   }

   /**
    * Sets the status of the record.
    *
    * @param status The status.
    */
   void setStatus(RecordStatus status)
   {
      this.status = status;
   }
}
