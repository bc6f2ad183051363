/*
 * Holds a document record (type code, number, expiry), and groups in the nested DocumentValidator,
 * reached through Companion, the checks that pick, validate and display documents. Type codes are
 * 1-based positions in the static documentTypeNames list, so getDocumentTypeName,
 * getDocumentTypeCode and isValidDocument all depend on that list's order. For a ticket type,
 * findDocumentByType picks a document by preference; getDocumentSummary and getDocumentDisplay
 * mask its number, and getWarningMessage turns the summary's status codes into messages.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Document implements Serializable {
    /**
     * The one validator instance the shown code creates; DocumentValidator's constructor is
     * private, so code outside Document reaches the checks through this field.
     */
    public static final DocumentValidator Companion = new DocumentValidator();
    private int id;
    private int documentType;
    private String documentNo;
    /**
     * Stored as a yyyymmdd integer, as getDocumentSummary splits it into year, month and day by
     * division.
     */
    private int documentExpiry;
    /**
     * Nine fixed labels; the label at index i names type code i + 1.
     */
    private static final List<String> documentTypeNames;

    public Document() {
    }

    public Document(JSONObject json) throws JSONException {
        this.id = CommonUtils.getIntOr(json, "id", 0);
        this.documentType = CommonUtils.getIntOr(json, "documentType", 0);
        this.documentNo = CommonUtils.getStringOr(json, "documentNo", null);
        this.documentExpiry = CommonUtils.getIntOr(json, "documentExpiry", 0);
    }

    // Document types are 1-based indices into documentTypeNames.
    public final String getDocumentTypeName() {
        // Codes 1 to 9 return their label (code 2 reads index 1); a code above 9, such as 10,
        // returns an empty string instead of indexing past the list.
        return this.documentType > documentTypeNames.size() ? "" : documentTypeNames.get(this.documentType - 1);
    }

    public final int getDocumentExpiry() {
        return this.documentExpiry;
    }

    public final String getDocumentNo() {
        return this.documentNo;
    }

    public final int getDocumentType() {
        return this.documentType;
    }

    public final int getId() {
        return this.id;
    }

    public final void setDocumentExpiry(int documentExpiry) {
        this.documentExpiry = documentExpiry;
    }

    public final void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public final void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public static final class DocumentValidator {
        private DocumentValidator() {
        }

        // Returns the first document whose type appears in the preference order for the given type.
        private final Document findDocumentByType(int type, List<Document> documents) {
            // Each list gives, in preference order, the document type codes acceptable for one
            // ticket type; ticket type 4 accepts only code 2.
            List<Integer> type1Order = Arrays.asList(new Integer[]{1, 2, 6, 7, 3, 4, 5});
            List<Integer> type2Order = Arrays.asList(new Integer[]{2, 6, 7, 8});
            List<Integer> type3Order = Arrays.asList(new Integer[]{2, 6, 7, 9});
            List<Integer> type4Order = Collections.singletonList(2);
            List<Integer> list = null;
            // Ticket types other than 1 to 4 leave list null, so the method returns null.
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 4) {
                            list = type4Order;
                        }
                    } else {
                        list = type3Order;
                    }
                } else {
                    list = type2Order;
                }
            } else {
                list = type1Order;
            }
            if (list != null) {
                // The outer loop runs over preferences and the inner over documents, so preference
                // beats list position. For ticket type 2 with documents of codes 7 then 6, the
                // code-6 document is returned; among documents of the same code the earliest wins.
                for (Integer wantedType : list) {
                    for (Document document : documents) {
                        if (document.getDocumentType() == wantedType.intValue()) {
                            return document;
                        }
                    }
                }
                return null;
            }
            return null;
        }

        public final boolean isPassportFormat(String number) {
            // Pattern.matches needs the whole string to match, here one letter followed by exactly
            // nine digits.
            return Pattern.matches("[a-zA-Z]\\d{9}", number);
        }

        public final boolean isMacauPermitFormat(String number) {
            return Pattern.matches("[cCwW]\\d{8}", number);
        }

        public final boolean isResidenceFormat(String number) {
            return Pattern.matches("[mMhH]\\d{10}", number);
        }

        // Checks format and the weighted check digit of an 18-digit ID card number.
        public final boolean isValidIdCard(String number) {
            // The regex also has a 15-character alternative, but this length check lets only the
            // 18-character form through.
            if (number.length() < 18) {
                return false;
            }
            if (!Pattern.matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$", number)) {
                return false;
            }
            // The first 17 digits are multiplied by these weights and summed. The sum modulo 11
            // indexes checkDigits to give the expected last digit: a sum of 210 leaves 1 and
            // requires a final 0.
            List<Integer> weights = Arrays.asList(new Integer[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2});
            List<Integer> checkDigits = Arrays.asList(new Integer[]{1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2});
            int i = 0;
            for (int index = 0; index < 17; index++) {
                i += Integer.parseInt(number.substring(index, index + 1)) * weights.get(index).intValue();
            }
            int i2 = i % 11;
            String substring = number.substring(17, 18);
            // Remainder 2 maps to 10 in the table, which is written as X or x; handling it first
            // keeps that letter away from Integer.parseInt below.
            if (i2 == 2) {
                return substring.equalsIgnoreCase("x");
            }
            return Integer.parseInt(substring) == checkDigits.get(i2).intValue();
        }

        /**
         * Chooses the check by the title's position in documentTypeNames. Positions 0 and 3 use
         * isValidIdCard, 1 isValidAlphanumeric, 2 isValidLength, 4 isPassportFormat, 5 isNumeric,
         * 6 isResidenceFormat, 7 isMacauPermitFormat and 8 isTaiwanPermitFormat. A title matching
         * no label is invalid.
         */
        public final boolean isValidDocument(String title, String number) {
            boolean valid;
            if (!title.equals(getDocumentTypeNames().get(0)) && !title.equals(getDocumentTypeNames().get(3))) {
                if (title.equals(getDocumentTypeNames().get(1))) {
                    valid = isValidAlphanumeric(number);
                } else if (title.equals(getDocumentTypeNames().get(2))) {
                    valid = isValidLength(number);
                } else if (title.equals(getDocumentTypeNames().get(4))) {
                    valid = isPassportFormat(number);
                } else if (title.equals(getDocumentTypeNames().get(5))) {
                    valid = isNumeric(number);
                } else if (title.equals(getDocumentTypeNames().get(6))) {
                    valid = isResidenceFormat(number);
                } else if (title.equals(getDocumentTypeNames().get(7))) {
                    valid = isMacauPermitFormat(number);
                } else if (!title.equals(getDocumentTypeNames().get(8))) {
                    return false;
                } else {
                    valid = isTaiwanPermitFormat(number);
                }
                return valid;
            }
            return isValidIdCard(number);
        }

        public final boolean isValidLength(String number) {
            return number.length() >= 5;
        }

        public final boolean isValidAlphanumeric(String number) {
            // Accepts 5 to 15 ASCII letters or digits in any mix.
            return Pattern.matches("[a-zA-Z]{5,15}", number) || Pattern.matches("[a-zA-Z0-9]{5,15}", number);
        }

        public final boolean isNumeric(String number) {
            // The * quantifier lets an empty string pass as numeric.
            return Pattern.matches("^[0-9]*$", number);
        }

        public final boolean isTaiwanPermitFormat(String number) {
            // Only an uppercase letter is allowed before the eight digits, unlike the other
            // letter-prefixed formats.
            return Pattern.matches("[A-Z]\\d{8}", number);
        }

        public final String getWarningMessage(String result) {
            // Hash codes 49 and 50 belong to "1" and "2", and equals confirms each match. Those
            // status codes from getDocumentSummary become fixed messages, while any other text,
            // such as a summary label, comes back unchanged.
            int hashCode = result.hashCode();
            if (hashCode == 49) {
                return !result.equals("1") ? result : "证件信息不全，请补充";
            }
            if (hashCode != 50) {
                return result;
            }
            return !result.equals("2") ? result : "行程结束日至护照到期日少于6个月，请确认可以使用后再预订";
        }

        // Returns "1" when no usable document exists, "2" when the passport expires within about half a year.
        public final String getDocumentSummary(int ticketType, List<Document> docs) {
            // Any result other than "1" or "2" is the document's label, two spaces and the masked
            // number.
            Document document = findDocumentByType(ticketType, docs);
            boolean missing = true;
            if (document == null) {
                return "1";
            }
            String documentNo = document.getDocumentNo();
            if (documentNo != null && documentNo.length() != 0) {
                missing = false;
            }
            if (missing) {
                return "1";
            }
            // The expiry check runs only for ticket type 4, whose preference list holds code 2
            // alone, so any document found there reaches it.
            if (ticketType == 4 && document.getDocumentType() == 2) {
                int documentExpiry = document.getDocumentExpiry();
                Calendar calendar = Calendar.getInstance();
                // Splits the yyyymmdd value. The month is reduced by one because Calendar months
                // start at 0, and the time of day stays at the current time taken by getInstance.
                calendar.set(documentExpiry / 10000, (documentExpiry % 10000) / 100 - 1, documentExpiry % 100);
                // Integer division truncates to whole days; an expiry less than 182 days away, or
                // already past and so negative, returns "2".
                if (((calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000) / 3600 / 24 < 182) {
                    return "2";
                }
            }
            String fullNumber = document.getDocumentNo();
            String maskedNumber = maskDocumentNo(fullNumber);
            return document.getDocumentTypeName() + "  " + maskedNumber;
        }

        public final String getDocumentDisplay(int ticketType, List<Document> docs) {
            // Same lookup as getDocumentSummary, but without status codes or the expiry check: a
            // missing document or number gives an empty string.
            Document document = findDocumentByType(ticketType, docs);
            if (document == null) {
                return "";
            }
            String documentNo = document.getDocumentNo();
            if (documentNo == null || documentNo.length() == 0) {
                return "";
            }
            String fullNumber = document.getDocumentNo();
            String maskedNumber = maskDocumentNo(fullNumber);
            return document.getDocumentTypeName() + "  " + maskedNumber;
        }

        public final int getDocumentTypeCode(String title) {
            // Inverse of getDocumentTypeName: the label at index 4 gives code 5, and an unknown
            // title keeps indexOf's -1.
            int indexOf = getDocumentTypeNames().indexOf(title);
            if (indexOf >= 0) {
                indexOf++;
            }
            return indexOf;
        }

        public final List<String> getDocumentTypeNames() {
            return documentTypeNames;
        }

        // Replaces the middle of the number with asterisks, keeping a few leading and trailing characters.
        public final String maskDocumentNo(String documentNo) {
            // An 18-character number keeps 3 leading and 4 trailing characters around 11
            // asterisks, so the length stays 18.
            if (documentNo.length() == 18) {
                return documentNo.substring(0, 3) + "***********" + documentNo.substring(documentNo.length() - 4, documentNo.length());
            } else if (documentNo.length() >= 5) {
                // Any other length of 5 or more keeps 2 leading and 3 trailing characters, with
                // length - 5 asterisks between them; a 9-character number becomes 2 characters, 4
                // asterisks and 3 characters.
                StringBuilder sb = new StringBuilder(documentNo.substring(0, 2));
                String suffix = documentNo.substring(documentNo.length() - 3, documentNo.length());
                for (int index = 0; index < documentNo.length() - 5; index++) {
                    sb.append("*");
                }
                sb.append(suffix);
                String masked = sb.toString();
                return masked;
            } else if (documentNo.length() >= 11) {
                StringBuilder sb = new StringBuilder(documentNo.substring(0, 2));
                String suffix = documentNo.substring(documentNo.length() - 2, documentNo.length());
                for (int index = 0; index < documentNo.length() - 4; index++) {
                    sb.append("*");
                }
                sb.append(suffix);
                String masked = sb.toString();
                return masked;
            } else {
                // Numbers shorter than 5 are fully replaced, one asterisk per character; an empty
                // number gives an empty string.
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < documentNo.length(); index++) {
                    sb.append("*");
                }
                String masked = sb.toString();
                return masked;
            }
        }
    }

    static {
        // The order fixes the type codes: moving a label changes which stored code it names and
        // which check isValidDocument applies. Arrays.asList gives a fixed-size list, so adding or
        // removing entries throws.
        List<String> names = Arrays.asList(new String[]{"身份证", "护照", "军人证", "户口簿", "出生证明", "台胞证", "回乡证", "港澳通行证", "台湾通行证"});
        documentTypeNames = names;
    }

}
