// Stand-in for the WeChat SDK's constants: the kind of a payment response.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
