/*
 * Holds one named tone as parallel arrays of on times, off times, tone names, volumes and pitches,
 * plus a duration and a repeat count. Construction registers the record in
 * TonesProperty.getToneTypes() under its name. The fields are then filled by assignTo, by copyFrom
 * from a SoftKeySet, or by readFrom, and writeTo emits them in the same order readFrom expects.
 * The static accessors return the stored arrays themselves.
 */
package cip.l10n;

import cip.util.UniqueId;
import ipphone.xml.SoftKeySet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ToneRecord extends UniqueId {
   private short [] onTimes;
   private short [] offTimes;
   private String [] toneNames;
   private short [] volumes;
   private int duration;
   private short repeatCount;
   private short[] pitches;
   private String name;

   public String toString() {
      return name;
   }

   /**
    * The read order must mirror writeFields exactly. Pitches come after volumes on the stream,
    * even though they are the last parameter of assign.
    */
   private void readFields(DataInput in) throws IOException {
      onTimes = readShortArray(in);
      offTimes = readShortArray(in);
      toneNames = readStringArray(in);
      volumes = readShortArray(in);
      pitches = readShortArray(in);
      duration = in.readInt();
      repeatCount = in.readShort();
   }

   private void writeFields(DataOutput out) throws IOException {
      writeShortArray(out, onTimes);
      writeShortArray(out, offTimes);
      writeStringArray(out, toneNames);
      writeShortArray(out, volumes);
      writeShortArray(out, pitches);
      out.writeInt(duration);
      out.writeShort(repeatCount);
   }

   /**
    * Maps the soft-key set onto tone fields by position: key indices become on times, positions
    * off times, labels tone names, ids volumes, selected index the duration, default key the
    * repeat count, and page starts the pitches. The returned arrays are stored as given.
    */
   void copyFrom(SoftKeySet ks) {
      onTimes = ks.getKeyIndices();
      offTimes = ks.getKeyPositions();
      toneNames = ks.getKeyLabels();
      volumes = ks.getKeyIds();
      duration = ks.getSelectedIndex();
      repeatCount = ks.getDefaultKey();
      pitches = ks.getKeyPageStarts();
   }

   /**
    * Each array is a 4-byte int count followed by that many 2-byte shorts, so {5, 7} takes 4 + 2 +
    * 2 = 8 bytes. A negative count makes the allocation throw NegativeArraySizeException.
    */
   private short[] readShortArray(DataInput in) throws IOException {
      short [] array = new short[in.readInt()];
      for (int ii = 0; ii<array.length; ++ii) {
         array[ii] = in.readShort();
      }
      return array;
   }

   /**
    * Each string is read in DataInput's modified UTF-8 form, which carries its own two-byte length
    * prefix after the int count.
    */
   private String[] readStringArray(DataInput in) throws IOException {
      String [] array = new String[in.readInt()];
      for (int ii = 0; ii<array.length; ++ii) {
         array[ii] = in.readUTF();
      }
      return array;
   }

   /**
    * The array must be non-null, since its length is written first.
    */
   private void writeShortArray(DataOutput out, short [] array)
      throws IOException {
      out.writeInt(array.length);
      for (int ii = 0; ii<array.length; ++ii) {
         out.writeShort(array[ii]);
      }
   }

   private void writeStringArray(DataOutput out, String [] array)
      throws IOException {
      out.writeInt(array.length);
      for (int ii = 0; ii<array.length; ++ii) {
         out.writeUTF(array[ii]);
      }
   }

   private void assign(
      short [] onTimes,
      short [] offTimes,
      String [] toneNames,
      short [] volumes,
      int duration,
      short repeatCount,
      short[] pitches
   ) {
      this.onTimes = onTimes;
      this.offTimes = offTimes;
      this.toneNames = toneNames;
      this.volumes = volumes;
      this.duration = duration;
      this.repeatCount = repeatCount;
      this.pitches = pitches;
   }

   /**
    * Registration happens before any tone fields are assigned, so the record is visible in the
    * shared table while its arrays are still null.
    */
   private ToneRecord(String name) {
      super();
      this.name = name;
      TonesProperty.getToneTypes().put(name, this);
   }

   /**
    * Only the name is used; the tag argument has no effect on the record.
    */
   ToneRecord(String name, Localizable tag) {
      this(name);
   }

   /**
    * Lets package code fill a record through the private assign; the argument order matches
    * assign, not the stream order.
    */
   static void assignTo(ToneRecord tr,
      short [] onTimes,
      short [] offTimes,
      String [] toneNames,
      short [] volumes,
      int duration,
      short repeatCount,
                        short[] pitches
      ) {
      tr.assign(onTimes, offTimes, toneNames, volumes, duration, repeatCount,
                pitches);
   }

   static short [] getOnTimes(ToneRecord tr) {
      return tr.onTimes;
   }

   static short [] getOffTimes(ToneRecord tr) {
      return tr.offTimes;
   }

   static short [] getVolumes(ToneRecord tr) {
      return tr.volumes;
   }

   static String [] getToneNames(ToneRecord tr) {
      return tr.toneNames;
   }

   static short[] getPitches(ToneRecord tr) {
      return tr.pitches;
   }

   static short getRepeatCount(ToneRecord tr) {
      return tr.repeatCount;
   }

   static int getDuration(ToneRecord tr) {
      return tr.duration;
   }

   static void readFrom(ToneRecord tr, DataInput in) throws IOException {
      tr.readFields(in);
   }

   static void writeTo(ToneRecord tr, DataOutput out) throws IOException {
      tr.writeFields(out);
   }
}
