package device;

import android.nfc.cardemulation.HostApduService;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for a device: a validator at the entrance that the phone is held to. It talks to the
 * phone's card emulation service as the NFC stack hands it commands (ISO 7816-4): it selects the
 * card application by its AID and the ticket file 5F01, reads the wallet's record (the sector,
 * then the balance as a 4-byte integer) and, when the balance covers the fare, writes the record
 * back less the fare.
 */
public final class Validator {
    private static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x05, 0x07, 0x01, 0x00};

    private final int fare;

    public Validator(int fare) {
        this.fare = fare;
    }

    /** The phone pays a trip: the balance left, or null when the card was refused (no card, short balance). */
    public Integer pay(HostApduService phone) {
        if (!ok(send(phone, command(0x04, AID))) || !ok(send(phone, command(0x00, new byte[] {0x5F, 0x01})))) {
            return null;
        }
        byte[] answer = send(phone, new byte[] {0x00, (byte) 0xB2, 0x01, 0x04, 0x00});
        if (!ok(answer)) {
            return null;
        }
        byte[] record = Arrays.copyOf(answer, answer.length - 2);
        int balance = ByteBuffer.wrap(record, 1, 4).getInt();
        if (balance < fare) {
            return null;
        }
        ByteBuffer.wrap(record, 1, 4).putInt(balance - fare);
        byte[] update = new byte[5 + record.length];
        update[1] = (byte) 0xDC;
        update[2] = 0x01;
        update[3] = 0x04;
        update[4] = (byte) record.length;
        System.arraycopy(record, 0, update, 5, record.length);
        return ok(send(phone, update)) ? balance - fare : null;
    }

    /** SELECT of an application by name (p1 4) or of a file by id (p1 0). */
    private static byte[] command(int p1, byte[] data) {
        byte[] apdu = new byte[5 + data.length];
        apdu[1] = (byte) 0xA4;
        apdu[2] = (byte) p1;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    private static byte[] send(HostApduService phone, byte[] apdu) {
        byte[] answer = phone.processCommandApdu(apdu, null);
        return answer == null ? new byte[0] : answer;
    }

    private static boolean ok(byte[] answer) {
        return answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
    }
}
