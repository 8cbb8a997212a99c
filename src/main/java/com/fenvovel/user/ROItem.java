package com.fenvovel.user;

import com.fenvovel.user.vo.Item;

/**
 * <code>Item</code> with synchronization ID, checksum and record status.
 *
 */
class ROItem extends Item
{
   /**
    * A syncId starting with '-' marks an item not yet synced. isNotSynced tests indexOf("-") == 0,
    * so "-12" counts as unsynced but "12-3" does not, as its index is 2.
    */
   private String syncId;
   private String checksum;
   private RecordStatus status;

   /**
    * Package-private, so only code in com.fenvovel.user can create instances.
    */
   ROItem()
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

   /**
    * Returns whether the Item hasn't been synced yet.
    *
    * @return <code>true</code> if the Item hasn't been synced, <code>false</code> otherwise.
    */
   boolean isNotSynced()
   {
      // IDs of items which haven't been synced yet start with '-'.
      return syncId.indexOf("-") == 0;
   }
}
