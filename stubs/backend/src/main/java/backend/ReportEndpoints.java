// Part of the backend stand-in (see Backend.java): background reports, pages.
package backend;

class ReportEndpoints {

    static void register(Backend backend) {
    }
}
