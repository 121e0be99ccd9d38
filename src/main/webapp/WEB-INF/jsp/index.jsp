<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>eSign Demo</title></head>
<body>
<h2>eSign Demo</h2>
<ul>
    <li><a href="getEsignRequest.do">eSign request</a></li>
    <li><a href="callPages.do?msg=hello&amp;obj=demo">Echo msg and obj</a></li>
    <li><a href="callEsingConsumer.do">eSign consumer</a></li>
</ul>
<form method="post" action="getEsignReponse.do">
    trxnno <input name="trxnno"> status <input name="status"><br>
    signdocvalue (Base64 PDF) <textarea name="signdocvalue"></textarea><br>
    <input type="submit" value="Send eSign response">
</form>
</body>
</html>
