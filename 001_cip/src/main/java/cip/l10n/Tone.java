/*
 * Holds one tone's pitch, duration, label, volume and offset arrays plus a repeat count and flags,
 * and registers itself by name in the TonesProperty tone table as soon as it is constructed.
 * Fields are filled from a ToneDefinition through copyFrom, from explicit values through
 * assignFields, or from a stream through readInto; writeInto emits them in the same order readInto
 * expects. Static package-level helpers expose the private fields and private methods to other
 * classes in the package.
 */
package cip.l10n;

import cip.util.UniqueId;
import ipphone.xml.ToneDefinition;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A named tone; each instance registers itself in the
 * TonesProperty tone table when created.
 */
final class Tone
        extends UniqueId
{
    private short[] pitches;
    private short[] durations;
    private String[] labels;
    private short[] volumes;
    private int repeatCount;
    private short flags;
    private String name;
    private short[] offsets;


    private Tone(String name) {
        this.name = name;
        // Registration happens before any field is set, so the table can hold this tone while its
        // arrays are still null.
        TonesProperty.getToneTable().put(name, this);
    }

    public String toString() {
        return name;
    }


    private void readState(DataInput input)
            throws IOException
    {
        // The read order must stay identical to writeState: pitches, durations, labels, volumes,
        // offsets, then repeatCount and flags.
        pitches = readShortArray(input);
        durations = readShortArray(input);
        labels = readStringArray(input);
        volumes = readShortArray(input);
        offsets = readShortArray(input);
        repeatCount = input.readInt();
        flags = input.readShort();
    }


    private void writeState(DataOutput output)
            throws IOException
    {
        // Every array must be non-null here, since each write starts with array.length.
        writeShortArray(output, pitches);
        writeShortArray(output, durations);
        writeStringArray(output, labels);
        writeShortArray(output, volumes);
        writeShortArray(output, offsets);
        output.writeInt(repeatCount);
        output.writeShort(flags);
    }


    void copyFrom(ToneDefinition lb)
    {
        pitches = lb.getPitches();
        durations = lb.getDurations();
        labels = lb.getLabels();
        volumes = lb.getVolumes();
        repeatCount = lb.getRepeatCount();
        flags = lb.getFlags();
        offsets = lb.getOffsets();
    }


    private short[] readShortArray(DataInput input)
            throws IOException
    {
        // A length prefix is read first; a negative value makes the array allocation throw
        // NegativeArraySizeException.
        int length = input.readInt();
        short array[] = new short[length];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = input.readShort();
        }
        return array;
    }


    private String[] readStringArray(DataInput input)
            throws IOException
    {
        int length = input.readInt();
        String array[] = new String[length];
        for (int i = 0; i < array.length; i++)
        {
            // readUTF reads a two-byte length followed by modified UTF-8, matching writeUTF.
            array[i] = input.readUTF();
        }
        return array;
    }


    private void writeShortArray(DataOutput output, short[] array)
            throws IOException
    {
        // Example: {3, 7} is written as the int 2 and two shorts, 8 bytes in all.
        output.writeInt(array.length);
        for (int i = 0; i < array.length; i++)
        {
            output.writeShort(array[i]);
        }
    }


    private void writeStringArray(DataOutput output, String[] array)
            throws IOException
    {
        output.writeInt(array.length);
        for (int i = 0; i < array.length; i++)
        {
            // writeUTF throws UTFDataFormatException if a label's encoded form exceeds 65535
            // bytes.
            output.writeUTF(array[i]);
        }
    }


    private void setFields(
            short[] pitches_,
            short[] durations_,
            String[] labels_,
            short[] volumes_,
            int repeatCount_,
            short flags_,
            short[] offsets_
    )
    {
        pitches = pitches_;
        durations = durations_;
        labels = labels_;
        volumes = volumes_;
        repeatCount = repeatCount_;
        flags = flags_;
        offsets = offsets_;
    }


    /**
     * Package-level constructor; the marker argument is not used.
     */
    Tone(String name_, Localizable marker)
    {
        this(name_);
    }


    static void assignFields(
            Tone tone,
            short[] pitches_,
            short[] durations_,
            String[] labels_,
            short[] volumes_,
            int repeatCount_,
            short flags_,
            short[] offsets_
    )
    {
        // Routes through the private setFields so package code can set all seven fields in one
        // call.
        tone.setFields(
                pitches_,
                durations_,
                labels_,
                volumes_,
                repeatCount_,
                flags_,
                offsets_);
    }


    static short[] getPitches(Tone tone)
    {
        // Returns the field's own array, so changes made by the caller alter this tone.
        return tone.pitches;
    }


    static short[] getDurations(Tone tone)
    {
        return tone.durations;
    }


    static short[] getVolumes(Tone tone)
    {
        return tone.volumes;
    }


    static String[] getLabels(Tone tone)
    {
        return tone.labels;
    }


    static short[] getOffsets(Tone tone)
    {
        return tone.offsets;
    }


    static short getFlags(Tone tone)
    {
        return tone.flags;
    }


    static int getRepeatCount(Tone tone)
    {
        return tone.repeatCount;
    }


    static void readInto(Tone tone, DataInput input)
            throws IOException
    {
        tone.readState(input);
    }


    static void writeInto(Tone tone, DataOutput output)
            throws IOException
    {
        tone.writeState(output);
    }

} // Tone
