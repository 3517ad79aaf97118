// Stand-in for the host's principal: the signer of the code, or the code base it came from.
package netscape.security;

class Principal {
  String itsVendor;
  String itsCompanyName;
  String itsSecAuth;
  String itsSerialNo;
  String itsExpDate;
  String itsFingerPrint;
  boolean itsCodebase;

  // a signer, named by its certificate
  Principal(String vendor, String companyName, String secAuth, String serialNo, String expDate,
            String fingerPrint) {
    itsVendor = vendor;
    itsCompanyName = companyName;
    itsSecAuth = secAuth;
    itsSerialNo = serialNo;
    itsExpDate = expDate;
    itsFingerPrint = fingerPrint;
  }

  // a code base alone, with no certificate
  Principal(String codebase) {
    itsVendor = codebase;
    itsCodebase = true;
  }

  String getVendor() {
    return itsVendor;
  }

  String getCompanyName() {
    return itsCompanyName;
  }

  String getSecAuth() {
    return itsSecAuth;
  }

  String getSerialNo() {
    return itsSerialNo;
  }

  String getExpDate() {
    return itsExpDate;
  }

  String getFingerPrint() {
    return itsFingerPrint;
  }

  boolean isCodebase() {
    return itsCodebase;
  }
}
