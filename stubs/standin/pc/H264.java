/*
 * Stand-in for the classroom PC's screen encoder (and, in the tests, for a phone's hardware AVC
 * encoder): writes H.264 baseline pictures itself. Every picture is an IDR picture whose
 * macroblocks are I_PCM, i.e. the samples of the image as they are, so any decoder shows it
 * exactly; nal() splits a stream back into its NAL units.
 */
package standin.pc;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class H264 {
    public static final int SLICE_IDR = 5;
    public static final int SPS = 7;
    public static final int PPS = 8;

    /** Sequence parameter set for a width x height picture (even sizes), with its start code. */
    public static byte[] sps(int width, int height) {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        Bits b = new Bits();
        b.u(8, 66);                 // profile_idc: baseline
        b.u(8, 0xC0);               // constraint_set0 and constraint_set1
        b.u(8, 40);                 // level_idc 4.0
        b.ue(0);                    // seq_parameter_set_id
        b.ue(0);                    // log2_max_frame_num_minus4
        b.ue(2);                    // pic_order_cnt_type: output order is decoding order
        b.ue(1);                    // max_num_ref_frames
        b.u(1, 0);                  // gaps_in_frame_num_value_allowed_flag
        b.ue(mbWidth - 1);          // pic_width_in_mbs_minus1
        b.ue(mbHeight - 1);         // pic_height_in_map_units_minus1
        b.u(1, 1);                  // frame_mbs_only_flag
        b.u(1, 1);                  // direct_8x8_inference_flag
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        b.u(1, crop ? 1 : 0);       // frame_cropping_flag; 4:2:0 crops in units of 2 samples
        if (crop) {
            b.ue(0);
            b.ue((mbWidth * 16 - width) / 2);
            b.ue(0);
            b.ue((mbHeight * 16 - height) / 2);
        }
        b.u(1, 0);                  // vui_parameters_present_flag
        return nal(3, SPS, b.trailing());
    }

    /** Picture parameter set (CAVLC, deblocking switchable per slice), with its start code. */
    public static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);                    // pic_parameter_set_id
        b.ue(0);                    // seq_parameter_set_id
        b.u(1, 0);                  // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);                  // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);                    // num_slice_groups_minus1
        b.ue(0);                    // num_ref_idx_l0_default_active_minus1
        b.ue(0);                    // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);                  // weighted_pred_flag
        b.u(2, 0);                  // weighted_bipred_idc
        b.se(0);                    // pic_init_qp_minus26
        b.se(0);                    // pic_init_qs_minus26
        b.se(0);                    // chroma_qp_index_offset
        b.u(1, 1);                  // deblocking_filter_control_present_flag
        b.u(1, 0);                  // constrained_intra_pred_flag
        b.u(1, 0);                  // redundant_pic_cnt_present_flag
        return nal(3, PPS, b.trailing());
    }

    /**
     * One IDR picture of a width x height I420 image (the Y plane, then U, then V), with its start
     * code. Samples beyond the image repeat its last row and column.
     */
    public static byte[] idr(byte[] i420, int width, int height, int idrPicId) {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        Bits b = new Bits();
        b.ue(0);                    // first_mb_in_slice
        b.ue(7);                    // slice_type: I, and every slice of the picture is I
        b.ue(0);                    // pic_parameter_set_id
        b.u(4, 0);                  // frame_num
        b.ue(idrPicId & 0xFFFF);    // idr_pic_id
        b.u(1, 0);                  // no_output_of_prior_pics_flag
        b.u(1, 0);                  // long_term_reference_flag
        b.se(0);                    // slice_qp_delta
        b.ue(1);                    // disable_deblocking_filter_idc: off
        for (int my = 0; my < mbHeight; my++) {
            for (int mx = 0; mx < mbWidth; mx++) {
                b.ue(25);           // mb_type I_PCM
                b.align();          // pcm_alignment_zero_bits
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        b.u(8, sample(i420, 0, width, height, mx * 16 + x, my * 16 + y));
                    }
                }
                for (int plane = 0; plane < 2; plane++) {
                    int offset = width * height + plane * cw * ch;
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            b.u(8, sample(i420, offset, cw, ch, mx * 8 + x, my * 8 + y));
                        }
                    }
                }
            }
        }
        return nal(3, SLICE_IDR, b.trailing());
    }

    /** SPS, PPS and one IDR picture: an access unit a decoder can start from. */
    public static byte[] accessUnit(byte[] i420, int width, int height, int idrPicId) {
        return concat(sps(width, height), pps(), idr(i420, width, height, idrPicId));
    }

    /** The NAL units of an Annex B stream (start codes removed, emulation bytes kept). */
    public static List<byte[]> nal(byte[] stream) {
        List<byte[]> units = new ArrayList<>();
        int start = -1;
        int i = 0;
        while (i + 2 < stream.length) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                if (start >= 0) {
                    int end = i;
                    while (end > start && stream[end - 1] == 0) {
                        end--;
                    }
                    units.add(java.util.Arrays.copyOfRange(stream, start, end));
                }
                i += 3;
                start = i;
            } else {
                i++;
            }
        }
        if (start >= 0 && start < stream.length) {
            units.add(java.util.Arrays.copyOfRange(stream, start, stream.length));
        }
        return units;
    }

    /** The nal_unit_type of each unit of the stream, in order. */
    public static List<Integer> types(byte[] stream) {
        List<Integer> types = new ArrayList<>();
        for (byte[] unit : nal(stream)) {
            types.add(unit[0] & 0x1F);
        }
        return types;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static int sample(byte[] plane, int offset, int width, int height, int x, int y) {
        return plane[offset + Math.min(y, height - 1) * width + Math.min(x, width - 1)] & 0xFF;
    }

    /** Start code, NAL header, then the payload with emulation prevention bytes. */
    private static byte[] nal(int refIdc, int type, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 8);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte value : rbsp) {
            if (zeros == 2 && (value & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** A most-significant-bit-first bit writer with the Exp-Golomb codes of the standard. */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            u(length - 1, 0);
            u(length, code);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        /** rbsp_trailing_bits: a one, then zeros to the byte boundary. */
        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
