/*
 * Bank account record with id, name, accountNumber, bankName, branch and ifscCode, all read-only;
 * the id is boxed and may be null.
 */
package com.synera.android.models.banks;

public class BankDetail {
    private Integer id;
    private String name;
    private String accountNumber;
    private String bankName;
    private String branch;
    private String ifscCode;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getAccountNumber() { return accountNumber; }
    public String getBankName() { return bankName; }
    public String getBranch() { return branch; }
    public String getIfscCode() { return ifscCode; }
}
