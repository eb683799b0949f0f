// Part of the backend stand-in (see Backend.java): login with OTP, customers, profile, wallet, bank accounts, address.
package backend;

class AccountEndpoints {

    static void register(Backend backend) {
    }
}
